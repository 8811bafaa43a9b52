/*
 * Checks and requests Android runtime permissions. The static helpers check with ActivityCompat
 * and request the camera, storage or phone-state sets straight from an Activity. The builder path
 * is create, then permission, then request. It runs on the main thread and asks only when at least
 * one permission is missing. It routes the request through a headless PermissionFragment found by
 * tag, which answers through a UnicastSubject kept per request code. The builder path ends in a
 * Permission passed to OnPermissionsResult.
 */
package com.pelnevik.pelnevik.feature.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnevik.pelnevik.core.JFApp;

import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.UnicastSubject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {
    private static final String TAG = "RxPermissions";

    private String[] mPermissions;
    private AppCompatActivity mAppCompatActivity;
    private OnPermissionsResult onPermissionsResult;

    /**
     * Returns true only when every listed permission is granted; an empty list returns true.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkCamera() {
        return checkPermission(JFApp.getAppContext(), Manifest.permission.CAMERA);
    }

    /**
     * The request code is fixed at 0 and the Activity asks directly, so results go to the
     * Activity's own onRequestPermissionsResult and not through PermissionFragment.
     */
    public static void requestCamera(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 0);
    }

    public static boolean checkReadWriteStorage() {
        return checkPermission(JFApp.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestReadWriteStorage(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE}, 0);
    }

    public static boolean checkReadPhoneState() {
        return checkPermission(JFApp.getAppContext(), Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestReadPhoneState(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
    }

    private PermissionHelper(AppCompatActivity activity) {
        this.mAppCompatActivity = activity;
    }

    public static PermissionHelper create(AppCompatActivity activity) {
        Objects.requireNonNull(activity, "Activity Is Null");
        return new PermissionHelper(activity);
    }

    /**
     * Must be called before request, because requestInner loops over this array.
     */
    public PermissionHelper permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Moves to the UI thread when called off it, because the fragment transaction and the
     * permission request are done in requestInner.
     */
    public void request(OnPermissionsResult onPermissionsResult) {
        if (isMainThread()) {
            requestInner(onPermissionsResult);
        } else {
            mAppCompatActivity.runOnUiThread(() -> requestInner(onPermissionsResult));
        }
    }

    private void requestInner(OnPermissionsResult onPermissionsResult) {
        // The callback is kept in a field that is read only when the result arrives. On a reused
        // helper, the callback set last receives it.
        this.onPermissionsResult = onPermissionsResult;
        boolean isRequest = false;
        for (String permission : mPermissions) {
            int state = ActivityCompat.checkSelfPermission(mAppCompatActivity, permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                isRequest = true;
                break;
            }
        }

        // One missing permission is enough to request the whole array again, granted ones
        // included.
        if (isRequest) {
            PermissionFragment fragment = getFragment(mAppCompatActivity);
            int requestCode = fragment.getRequestCode();
            // The error consumer is empty, so an error from the subject is dropped and no callback
            // is made.
            fragment.request(mPermissions, requestCode).subscribe(permission -> {
                if(this.onPermissionsResult != null){
                    this.onPermissionsResult.onResult(permission);
                }
            }, Functions.emptyConsumer() );
        } else if (this.onPermissionsResult != null) {
            // Nothing needs asking, so the result is built with every entry PERMISSION_GRANTED,
            // rationale flags taken from the Activity and isGranted true. requestInner is already
            // on the UI thread, so runOnUiThread calls the callback at once.
            int[] grantResults = new int[mPermissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            boolean[] showRequestPermissionRationale = new boolean[mPermissions.length];
            for (int i = 0; i < mPermissions.length; i++) {
                showRequestPermissionRationale[i] = ActivityCompat.shouldShowRequestPermissionRationale(mAppCompatActivity, mPermissions[i]);
            }
            Permission permission = new Permission(mPermissions, grantResults, showRequestPermissionRationale);
            permission.isGranted = true;
            mAppCompatActivity.runOnUiThread(() -> this.onPermissionsResult.onResult(permission));
        }
    }

    /**
     * Reuses the fragment already added under TAG. Otherwise it adds one, commits it at once and
     * runs pending transactions, so the fragment is attached before requestPermissions is called
     * on it.
     */
    private PermissionFragment getFragment(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, TAG).commitNowAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public static class PermissionFragment extends Fragment {

        /**
         * Pending requests, keyed by request code. Each entry is removed when its result arrives.
         */
        private HashMap<Integer, UnicastSubject<Permission>> subjects = new HashMap<>();

        private AtomicInteger reqCode = new AtomicInteger(1);

        /**
         * Resets to 1 when the counter reaches Integer.MAX_VALUE, then increments. Codes therefore
         * run 2, 3, … and never overflow to a negative value.
         */
        public int getRequestCode() {
            reqCode.compareAndSet(Integer.MAX_VALUE, 1);
            return reqCode.incrementAndGet();
        }

        /**
         * The subject is stored under its code before the request is made, so the result always
         * finds it. UnicastSubject keeps the value until its single subscriber attaches.
         */
        public synchronized UnicastSubject<Permission> request(String[] permissions, int requestCode) {
            UnicastSubject<Permission> subject = UnicastSubject.create();
            subjects.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the subjects map across configuration changes, so a
            // result that arrives after rotation still reaches its subject.
            setRetainInstance(true);
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Rationale flags are read after the user answers, one for each permission and in the
            // same order.
            boolean[] showRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                showRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }

            onRequestPermissionsResult(requestCode, permissions, grantResults, showRequestPermissionRationale);
        }

        /**
         * isGranted is true only when every result is PERMISSION_GRANTED; an empty grantResults
         * array leaves it true. The subject is removed before it emits, so a request code is
         * answered only once. A code with no subject is ignored.
         */
        private synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean[]
                shouldShowRequestPermissionRationale) {
            Permission permission = new Permission(permissions, grantResults, shouldShowRequestPermissionRationale);
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            permission.isGranted = granted;
            UnicastSubject<Permission> subject = subjects.get(requestCode);
            if (subject != null) {
                subjects.remove(requestCode);
                subject.onNext(permission);
                subject.onComplete();
            }
        }

        boolean isGranted(String permission) {
            return ActivityCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        }

        boolean isRevoked(String permission) {
            // Asks PackageManager whether device policy has revoked the permission for this app's
            // package.
            return requireActivity().getPackageManager().isPermissionRevokedByPolicy(permission, requireActivity().getPackageName());
        }
    }

    /**
     * Holds the three arrays, matched by index, plus the overall verdict set by whoever built it.
     */
    public static class Permission {

        public String[] permissions;

        public int[] grantResults;

        public boolean[] showRationale;

        public boolean isGranted;

        Permission(String[] permissions, int[] grantResults, boolean[] showRationale) {
            this.permissions = permissions;
            this.grantResults = grantResults;
            this.showRationale = showRationale;
        }
    }

    public interface OnPermissionsResult {
        void onResult(Permission permission);
    }
}
