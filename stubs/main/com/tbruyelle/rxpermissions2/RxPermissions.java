/*
 * Stand-in for the RxPermissions 0.9.x library (com.tbruyelle.rxpermissions2, not served on Maven
 * Central). Asks for runtime permissions through the activity and answers with the real grant
 * state: already granted permissions answer true at once; otherwise the request goes to the system
 * (through a headless fragment) and the answer is read when the result comes back. Under
 * Robolectric, ShadowApplication.grantPermissions sets that grant state, and the system answer is
 * delivered with Activity.onRequestPermissionsResult (request code from
 * ShadowActivity.getLastRequestedPermission()).
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits one Boolean: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(new Object()).compose(ensure(permissions));
    }

    /** For each upstream item, requests the permissions and emits true when all are granted. */
    public <T> ObservableTransformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.concatMap(item -> requestNow(permissions));
    }

    private Observable<Boolean> requestNow(String[] permissions) {
        if (allGranted(activity, permissions)) {
            return Observable.just(true);
        }
        return requestFragment().request(permissions);
    }

    static boolean allGranted(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof PermissionsFragment) {
            return (PermissionsFragment) found;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Headless fragment that sends the system request and receives its answer. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            int requestCode = nextRequestCode++;
            PublishSubject<Boolean> subject = PublishSubject.create();
            pending.put(requestCode, subject);
            // Subscribing triggers the system request, so the subscriber is in place before the
            // answer can arrive.
            return subject.take(1).doOnSubscribe(d -> requestPermissions(permissions, requestCode));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            FragmentActivity host = getActivity();
            // The answer is the grant state after the dialog, as the system now records it.
            subject.onNext(host != null && permissions.length > 0 && allGranted(host, permissions));
            subject.onComplete();
        }
    }
}
