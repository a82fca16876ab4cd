/*
 * Shows Globals.exitAppList in a vertical list. Pressing the exit button finishes with RESULT_OK,
 * so the activity that started this screen for a result learns the user chose to leave.
 */
package com.tool.callvoicechanger.splashexit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.adapter.AppListAdapterExit;
import com.tool.callvoicechanger.splashexit.global.Globals;

/**
 * Exit screen: the exit list and an exit button that returns RESULT_OK.
 */
public class ExitActivity extends AppCompatActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_exit);
        RecyclerView rvApplist = findViewById(R.id.rvApplist);
        rvApplist.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from Globals.exitAppList as it stands when onCreate runs; if no exit fetch has
        // filled it, it is still the empty list Globals starts with.
        rvApplist.setAdapter(new AppListAdapterExit(this, Globals.exitAppList));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
