package com.norvavik.waterfalldpphotoframes;

/**
 * Builds the fonts provider query for one family, for example "name=Lobster".
 */
class FontQuery {
    private final String family;

    FontQuery(String family) {
        this.family = family;
    }

    String build() {
        return "name=" + family;
    }
}
