package com.valberex.pictures.editor_free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
