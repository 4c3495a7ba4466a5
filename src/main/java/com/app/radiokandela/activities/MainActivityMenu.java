/*
 * A menu screen whose buttons open the Web activity with a page code in the "parametro" extra, or
 * open VisitWebsiteActivity. attachBaseContext saves Spanish as the app language each time this
 * activity is attached.
 */
package com.app.radiokandela.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.radiokandela.R;
import com.app.radiokandela.utils.LocaleHelper;

/**
 * Menu of the pages that no other screen opens.
 */
public class MainActivityMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

    /**
     * Each button handler passes its own code string in the "parametro" extra, for example "3" for
     * tv and "999" for contacto.
     */
    private void openWeb(String parametro) {
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", parametro);
        startActivity(main);
    }

    public void tv(View view) {
        openWeb("3");
    }

    public void blog(View view) {
        openWeb("4");
    }

    public void cbox(View view) {
        openWeb("5");
    }

    public void records(View view) {
        openWeb("100");
    }

    public void contacto(View view) {
        openWeb("999");
    }

    public void sitioWeb(View view) {
        startActivity(new Intent(this, VisitWebsiteActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // onAttach applies the saved language to the base context before it is attached. setLocale
        // then saves "es", so onAttach applies "es" to any context attached after this one.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(this, "es");
    }
}
