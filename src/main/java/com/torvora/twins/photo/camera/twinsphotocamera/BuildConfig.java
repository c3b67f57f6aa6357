package com.torvora.twins.photo.camera.twinsphotocamera;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
