// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.10.x, androidx build):
// the library is published on JitPack only, not on Maven Central, so the project carries this small
// working version of the members it calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Requests runtime permissions and reports one {@link Permission} per name as an RxJava 2 stream.
 * Already granted permissions are reported at once; the others are asked from the system through a
 * headless fragment added to the activity, and reported when the system answers.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the permissions when subscribed (call on the main thread) and emits one result per
     * permission, then completes.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // Already granted permissions are emitted first and the rest when the system answers, so
        // the order can differ from the arguments; the library keeps the argument order.
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            // With no permissions at all this only completes; the library throws
            // IllegalArgumentException instead.
            if (missing.isEmpty()) {
                emitter.onComplete();
            } else {
                fragment().request(missing.toArray(new String[0]), emitter);
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that asks the system and routes each answer to the waiting emitter.
     */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Permission>> pending = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] names, ObservableEmitter<Permission> emitter) {
            int code = nextCode;
            nextCode = (nextCode + 1) & 0xff;
            pending.put(code, emitter);
            requestPermissions(names, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            for (int i = 0; i < names.length; i++) {
                emitter.onNext(new Permission(names[i], results[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
        }
    }
}
