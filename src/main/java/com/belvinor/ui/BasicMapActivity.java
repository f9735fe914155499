// Stand-in for a map renderer: no map library is available here, so the place is shown as text.
package com.belvinor.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.util.ALCSettings;

import java.util.Locale;

/**
 * A place from the "title", "address", "latitude" and "longitude" extras, shown as text where a map
 * would be.
 */
public class BasicMapActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityLayout("activity_item_detail");

        TextView title = (TextView) findViewById(R.id.item_detail_title);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        TextView text = (TextView) findViewById(R.id.item_detail_text);
        text.setText(String.format(Locale.US, "%s\n%.6f, %.6f", getIntent().getStringExtra("address"),
                getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
        text.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
    }
}
