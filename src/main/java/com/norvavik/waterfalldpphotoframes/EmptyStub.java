package com.norvavik.waterfalldpphotoframes;

// Empty placeholder class
class EmptyStub {
}
