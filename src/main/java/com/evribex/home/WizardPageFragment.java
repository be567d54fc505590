/*
 * Shows the title and subtitle of one WizardStep, which newInstance stores in the fragment's
 * arguments and onCreateView reads back.
 */
package com.evribex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.model.WizardStep;

/**
 * One page of WizardFragment's pager: the title and subtitle of one wizard step.
 */
public class WizardPageFragment extends Fragment {

    private WizardStep step;

    /**
     * itemProvider is the screen that opened the wizard: HomeFragment or SearchActivity.
     */
    public static WizardPageFragment newInstance(WizardStep step, Object itemProvider, WizardCallbacks.AsyncListener callback) {
        WizardPageFragment fragment = new WizardPageFragment();
        Bundle args = new Bundle();
        // Keeping the step in the arguments under "wizard_step" lets it survive the fragment being
        // recreated; onCreateView must read the same key.
        args.putSerializable("wizard_step", step);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_page_layout, container, false);
        // The arguments are set only by newInstance, so a fragment created another way has no step
        // to show.
        step = (WizardStep) getArguments().getSerializable("wizard_step");
        TextView titleText = rootView.findViewById(R.id.wizard_page_title_txt);
        TextView subtitleText = rootView.findViewById(R.id.wizard_page_subtitle_txt);
        titleText.setText(step.getTitle());
        subtitleText.setText(step.getSubtitle());
        return rootView;
    }
}
