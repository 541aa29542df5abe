/*
 * Launch screen that shows a logo and then moves to the main screen, checking four runtime
 * permissions on the way. onCreate calls checkPermissionsAndEnter. That method either asks the
 * system for missing permissions or starts MainActivity and finishes straight away. The permission
 * callback then starts MainActivity and finishes, whatever the user chose. A click on the logo or
 * the D-pad center key also starts MainActivity and finishes.
 */
package com.duowan.yytvmain.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.duowan.yytvmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class LaunchActivity extends BaseActivity {
    private static final String TAG3 = "LaunchActivity";
    private ImageView logoView;

    private static final int REQUEST_CODE_ACTIVITY_RESULT = 1;
    private static final int REQUEST_CODE_PERMISSIONS = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Runs before the logo is looked up; if it navigates and finishes, the rest of onCreate
        // still runs on the finishing activity.
        checkPermissionsAndEnter();
        logoView = (ImageView) findViewById(R.id.img_logo);
        logoView.setImageResource(R.mipmap.img_launcher);
        // Focusable so D-pad navigation can land on the logo and trigger its click listener.
        logoView.setFocusable(true);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.info(TAG3, "onClick");
                NavigationUtils.navToMain(LaunchActivity.this);
                finish();
            }
        });
    }

    private void checkPermissionsAndEnter() {
        // permissionsList gets every permission not yet granted; permissionDes gets a label only
        // where checkPermission returned false.
        List<String> permissionDes = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if(!checkPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)){
            permissionDes.add("GPS");
        }

        if(!checkPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)){
            permissionDes.add("Read External Storage");
        }

        if(!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permissionDes.add("Write External Storagge");
        }

        if(!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)){
            permissionDes.add("Read Phone State");
        }


        // A request needs both lists non-empty. Example: only storage read is missing and a
        // rationale is due, so permissionsList holds one entry but permissionDes is empty. In that
        // case no request is made and the app goes straight to main.
        if(permissionsList.size() > 0 && permissionDes.size() > 0){
            ActivityCompat.requestPermissions(LaunchActivity.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_PERMISSIONS);
        }else {
            NavigationUtils.navToMain(LaunchActivity.this);
            finish();
        }

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale is due, which is both the first-ever ask and a permanent denial.
     */
    private boolean checkPermission(List<String> permissionsList, String permission){
        if(ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
            permissionsList.add(permission);
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        new StringBuilder("[onRequestPermissionsResult] requestCode=").append(requestCode).append(", permissions=").append(permissions)
                .append(", grantResults=").append(grantResults);
        switch (requestCode){
            case REQUEST_CODE_ACTIVITY_RESULT:
                // Reads only the first grant result; this request code is not used by any request
                // made in this activity.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_PERMISSIONS:
                // Each of the four is preset to granted, because any permission left out of the
                // request was already granted; the loop then overwrites the requested ones with
                // the returned results.
                Map<String, Integer> permissionResults = new HashMap<>();
                permissionResults.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionResults.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                for(int i = 0; i < permissions.length; i++){
                    permissionResults.put(permissions[i], grantResults[i]);
                }
                if(permissionResults.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && permissionResults.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    //全部授权，无需额外处理
                }
                // Navigation happens whether or not every permission was granted, since the check
                // above has an empty body.
                NavigationUtils.navToMain(LaunchActivity.this);
                finish();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        YLog.info(TAG3, "onKeyDown=" + keyCode);
        // Only the center key navigates, but every key, center included, is still passed on to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                NavigationUtils.navToMain(this);
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
