package com.braralio.tube.converter.hdvideo.to.mp3;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
