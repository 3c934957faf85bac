/*
 * Shows a vertical list of teachers for a video, built from a URL and teacher list passed in when
 * the fragment is created. newInstance stores both in the argument Bundle. onCreateView binds the
 * views, reads the arguments back with loadArguments and hands them to a TeacherIntroduceAdapter
 * in setupRecyclerView. onDestroyView releases the view bindings.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.bean.VideoDetail;
import com.tellenix.ui.adapter.TeacherIntroduceAdapter;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class TeacherIntroduceFragment extends BaseMvpFragment {

    /**
     * Set only by loadArguments, and stays null when the fragment has no arguments or the Bundle
     * lacks the key.
     */
    private ArrayList<VideoDetail.Teacher> teachers;

    private String baseUrl;

    @BindView(R.id.rcv_bottom)
    RecyclerView mRcvBottom;

    private Unbinder unbinder;
    private TeacherIntroduceAdapter adapter;

    /**
     * The list goes under the simple class name of VideoDetail.Teacher and the URL under
     * "baseUrl"; loadArguments must read them back with these same keys.
     */
    public static TeacherIntroduceFragment newInstance(String baseUrl, ArrayList<VideoDetail.Teacher> list) {

        Bundle args = new Bundle();
        args.putSerializable(VideoDetail.Teacher.class.getSimpleName(), list);
        args.putString("baseUrl", baseUrl);

        TeacherIntroduceFragment fragment = new TeacherIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The unchecked cast trusts the value under that key to be the ArrayList stored by
     * newInstance.
     */
    private void loadArguments() {

        Bundle args = getArguments();
        if (args != null) {
            teachers = (ArrayList<VideoDetail.Teacher>) args.getSerializable(VideoDetail.Teacher.class.getSimpleName());
            baseUrl = args.getString("baseUrl");
        }
    }


    /**
     * The adapter receives baseUrl and teachers as they are at this moment, null included, so
     * loadArguments must run first.
     */
    private void setupRecyclerView() {
        adapter = new TeacherIntroduceAdapter(baseUrl, teachers);

        mRcvBottom.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRcvBottom.setAdapter(adapter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LogUtil.d("onCreateView", "执行了" + getClass().getName());
        View view = inflater.inflate(R.layout.fragment_teacher, null);
        // The binding must come before setupRecyclerView because it fills mRcvBottom, which that
        // method uses.
        unbinder = ButterKnife.bind(this, view);
        loadArguments();
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this relies on the view having been
        // created; unbinding sets mRcvBottom back to null.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
