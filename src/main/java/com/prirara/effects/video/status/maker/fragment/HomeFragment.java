package com.prirara.effects.video.status.maker.fragment;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {

    public void nextuseractivity(int position) {
    }
}
