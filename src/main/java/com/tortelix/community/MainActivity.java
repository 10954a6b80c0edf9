package com.tortelix.community;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that splash_screen hands on to after 3.2 s.
 */
public class MainActivity extends AppCompatActivity {
}
