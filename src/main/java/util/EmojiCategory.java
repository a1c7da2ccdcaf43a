package util;

/** An emoji category: its strip icon and how many emojis it holds. */
public class EmojiCategory {
    public final int drawableId;
    public final int emojiCount;

    public EmojiCategory(int drawableId, int count) {
        this.drawableId = drawableId;
        this.emojiCount = count;
    }
}
