package com.iflytek.clst.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Settings (system properties, "name=value") that a test starts the app with, as the launcher's
 * -D options do: e.g. clst.flavor=china starts it as the China region. Set before GclpApp is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface AppSettings {
  String[] value();
}
