/*
 * Launcher screen that hands off to BrowserActivity. Once LaunchState is confirmed, it hides the
 * bottom layout and opens the browser after 1500 ms. Before that, it waits for a button tap, which
 * confirms the state and opens the browser at once.
 */
package com.ralrobex.spaceplus.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrobex.spaceplus.browser.independent.common.LaunchState;
import com.zalvilor.android.browser.BrowserActivity;
import com.kwah.browser.privatebrowser.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag and the layout-fullscreen flag are applied only on API 23 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_launcher);

        if (LaunchState.isConfirmed()) {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchBrowser();
                }
            }, 1500);

        } else {
            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchState.confirm();
                    launchBrowser();
                }
            });

            // These empty listeners still make the two views clickable, because setOnClickListener
            // marks a view clickable.
            findViewById(R.id.tv_num1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            findViewById(R.id.tv_num2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void launchBrowser() {
        // Reuses the intent that started this activity, keeping its action, data and extras, and
        // retargets it at BrowserActivity with added extras. finish removes the launcher from the
        // back stack.
        Intent intent = getIntent();
        intent.setClass(MainActivity.this, BrowserActivity.class);
        intent.putExtra("entry", "app");
        intent.putExtra("more_feature", 2);
        intent.putExtra("browser_open_type", 20);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once confirmed, which covers the delayed auto-launch; before
        // confirmation, back closes the screen normally.
        if (!LaunchState.isConfirmed()) {
            super.onBackPressed();
        }
    }
}
