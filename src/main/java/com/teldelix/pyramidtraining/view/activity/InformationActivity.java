/*
 * Shows HTML text given in the launch intent, either directly in the INFORMATION extra or as a
 * string resource id in RESOURCE_ID. The direct string takes precedence, and an intent with
 * neither throws. The text is rendered after the views are bound.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(com.teldelix.pyramidtraining.R.layout.activity_information)
public class InformationActivity extends VolumeControlActivity {

    @ViewById(R.id.information_view)
    TextView informationText;

    @AfterViews
    void loadInformation() {

        Intent intent = getIntent();
        String information = "";

        if (intent.hasExtra("com.teldelix.pyramidtraining.INFORMATION")) {
            information = intent.getStringExtra("com.teldelix.pyramidtraining.INFORMATION");
        } else if (intent.hasExtra("com.teldelix.pyramidtraining.RESOURCE_ID")) {

            int resid = intent.getIntExtra("com.teldelix.pyramidtraining.RESOURCE_ID", -1);
            // Resolves the id through the application context's resources.
            information = getApplicationContext().getResources().getString(resid);

        } else {
            throw new UnsupportedOperationException("InformationActivity started without any information provided");
        }

        // Html.fromHtml turns the markup into styled text for the TextView.
        informationText.setText(Html.fromHtml(information));
    }
}
