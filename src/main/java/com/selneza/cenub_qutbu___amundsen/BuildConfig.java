package com.selneza.cenub_qutbu___amundsen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
