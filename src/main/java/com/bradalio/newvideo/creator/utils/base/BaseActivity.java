package com.bradalio.newvideo.creator.utils.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editor's screens: an AppCompatActivity, as their Material widgets (TabLayout) need an
 * AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
