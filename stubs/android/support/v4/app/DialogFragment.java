// Stand-in for the Android support library's DialogFragment: show() puts the view from
// onCreateView into a platform Dialog over the manager's activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment {
    private Bundle arguments;
    private FragmentManager fragmentManager;
    private Dialog dialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Builds and shows the dialog at once and ignores the tag, unlike the library, which adds the
     * fragment under that tag through a transaction and creates the dialog later.
     */
    public void show(FragmentManager manager, String tag) {
        fragmentManager = manager;
        dialog = new Dialog(manager.activity);
        View view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        dialog.setContentView(view);
        dialog.show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Activity getActivity() {
        return fragmentManager == null ? null : fragmentManager.activity;
    }

    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }
}
