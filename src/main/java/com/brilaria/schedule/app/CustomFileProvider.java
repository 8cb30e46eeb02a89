package com.brilaria.schedule.app;

import android.support.v4.content.FileProvider;

/**
 * 自定义FileProvider
 */
public class CustomFileProvider extends FileProvider {
}
