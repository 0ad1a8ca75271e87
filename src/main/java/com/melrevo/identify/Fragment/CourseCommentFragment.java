/*
 * Shows a comment page: newInstance builds the fragment with no arguments, and the coursecomment
 * layout is its whole content.
 */
package com.melrevo.identify.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.R;
import com.melrevo.identify.base.BaseFragment;

public class CourseCommentFragment extends BaseFragment {
    private RecyclerView rvCourse;

    public static CourseCommentFragment newInstance() {
        return new CourseCommentFragment();
    }

    /**
     * Nothing runs here, so no data is fetched for the page.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.coursecomment;
    }

}
