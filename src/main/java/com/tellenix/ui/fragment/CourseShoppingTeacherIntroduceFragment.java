/*
 * Shows a title and a teacher list, both taken from the arguments, in a vertical RecyclerView.
 * onCreateView binds the view and reads the arguments, and the adapter is only built once the
 * fragment is first shown, so the list stays empty until then. onDestroyView unbinds the view
 * field again.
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

import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.ui.adapter.CourseShoppingTeacherIntroduceAdapter;
import com.tellenix.ui.fragment.base.LazyLoadFragment;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class CourseShoppingTeacherIntroduceFragment extends LazyLoadFragment {


    private CourseShoppingTeacherIntroduceAdapter adapter;
    private ArrayList<CourseShoppingGuideBean.Teacher> teachers;
    private String title;
    @BindView(R.id.rcv_bottom)
    RecyclerView mRcvBottom;

    /**
     * Teachers are stored under "DATA1" and the title under "DATA2", the keys loadArguments reads
     * back.
     */
    public static CourseShoppingTeacherIntroduceFragment newInstance(String title,
                                                                     ArrayList<CourseShoppingGuideBean.Teacher> teachers) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA1", teachers);
        bundle.putString("DATA2", title);
        CourseShoppingTeacherIntroduceFragment fragment = new CourseShoppingTeacherIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        // Without arguments, teachers and title stay null and go to the adapter as null.
        if (arguments != null) {
            this.teachers = (ArrayList<CourseShoppingGuideBean.Teacher>) arguments.getSerializable
                    ("DATA1");
            this.title = arguments.getString("DATA2");
        }
    }

    private void setupRecyclerView() {
        // Depends on onCreateView having run, since it needs mRcvBottom bound and the arguments
        // loaded.
        adapter = new CourseShoppingTeacherIntroduceAdapter(title, teachers);
        mRcvBottom.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL
                , false));
        mRcvBottom.setAdapter(adapter);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onFirstShow() {
        // Building the adapter is deferred until the fragment is first shown.
        setupRecyclerView();
    }

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);

        unbinder = ButterKnife.bind(this, view);
        loadArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRcvBottom after the view is torn down.
        unbinder.unbind();
    }
}
