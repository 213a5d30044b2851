/*
 * Shows three rating icons (good, middle, bad) above a pager of tag pages, one page per rating
 * that the caller's CommentTypeModel list supplies. setCommentTags builds the pages and keeps them
 * in two views of the same objects: tagPages holds only the built pages in pager order, and
 * typePages holds fixed rating slots that may be null. setSelection maps a rating index through
 * typePages to a pager position, then updates the pager, the icons and the title. Icon clicks call
 * setSelection and post a TypeChangeEvent, and callers read the result back through
 * getSelectedTags and getCommentType.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.HighestChildViewPager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 评价标签选择，有好评、中评、差评几种状态
 * <p/>
 */
public class TagSelectLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Has source retention, so it marks getCommentType's return value for tools only and is absent
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentTypeConstraint {
    }

    /**
     * Posted by onClick with the score of the tapped icon: 5, 3 or 1.
     */
    public static class TypeChangeEvent {
        public int commentType;

        public TypeChangeEvent(int commentType) {
            this.commentType = commentType;
        }
    }

    /**
     * Lets a TagsLayout read one model's tagList, fetching its size and items from the list on
     * every call rather than keeping a snapshot.
     */
    public static class YmmCommentTagAdapter implements CommentTagAdapter {
        private CommentTypeModel model;

        public YmmCommentTagAdapter(CommentTypeModel model) {
            this.model = model;
        }

        @Override
        public int getCount() {
            return model.tagList.size();
        }

        @Override
        public CommentTag getData(int position) {
            return model.tagList.get(position);
        }
    }

    /**
     * Starts at -1 so that the first setSelection(0), made by setCommentTags, passes the change
     * guard and fully applies.
     */
    private int currentIndex = -1;
    private HighestChildViewPager pager;
    private ImageView ctvGood;
    private ImageView ctvMiddle;
    private ImageView ctvBad;
    private TextView tvCommentTitle;

    /**
     * Holds only the pages that were built, in good, middle, bad order, so its positions are the
     * pager positions.
     */
    private List<TagsLayout> tagPages;
    /**
     * Fixed slots: 0 good, 1 middle, 2 bad, with null in any slot whose rating was absent from the
     * list.
     */
    private TagsLayout[] typePages = new TagsLayout[3];


    public TagSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tag_select, this);
        setOrientation(LinearLayout.VERTICAL);
        pager = findViewById(R.id.pager_tag);
        ctvGood = findViewById(R.id.ctv_good);
        ctvMiddle = findViewById(R.id.ctv_middle);
        ctvBad = findViewById(R.id.ctv_bad);
        tvCommentTitle = findViewById(R.id.tv_comment_title);

        ctvGood.setOnClickListener(this);
        ctvMiddle.setOnClickListener(this);
        ctvBad.setOnClickListener(this);
    }

    /**
     * Only swaps the icon drawables, and leaves the selection and the pages as they are.
     */
    public void applyDialogTheme() {
        ctvGood.setImageResource(R.drawable.sel_satisfy_middle);
        ctvMiddle.setImageResource(R.drawable.sel_normal_middle);
        ctvBad.setImageResource(R.drawable.sel_angry_middle);
    }

    /**
     * Hides icons only, so the middle and bad pages stay built and setSelection can still reach
     * them.
     */
    public void onlyShowGoodIcon() {
        ctvBad.setVisibility(View.GONE);
        ctvMiddle.setVisibility(View.GONE);
    }

    public void doNotShowSadIcon() {
        ctvBad.setVisibility(View.GONE);
    }

    /**
     * An offscreen limit of 2 keeps up to three pages instantiated at once, which covers every
     * page this class builds.
     */
    public void initializePager(List<CommentTypeModel> list) {
        pager.setOffscreenPageLimit(2);
        pager.setSwipeEnabled(false);
        setCommentTags(list);
    }

    /**
     * Builds a new adapter and page list on each call, so pages from an earlier call are dropped
     * along with their checked tags.
     */
    public void setCommentTags(List<CommentTypeModel> list) {
        TagsPagerAdapter adapter = new TagsPagerAdapter();
        tagPages = new LinkedList<>();
        TagsLayout tlMiddle = null;
        TagsLayout tlBad = null;
        TagsLayout tlGood = null;
        tagPages.clear();

        if (list != null) {
            // A later model with the same score replaces the page built for an earlier one, so
            // each rating keeps at most one page.
            for (CommentTypeModel type : list) {
                // 中评为3，差评为1，其余按好评处理
                if (type.score == 3) {
                    tlMiddle = new TagsLayout(getContext());
                    tlMiddle.setAdapter(new YmmCommentTagAdapter(type));
                } else if (type.score == 1) {
                    tlBad = new TagsLayout(getContext());
                    tlBad.setAdapter(new YmmCommentTagAdapter(type));
                } else {
                    tlGood = new TagsLayout(getContext());
                    tlGood.setAdapter(new YmmCommentTagAdapter(type));
                }
            }
        }
        if (tlGood != null) {
            tagPages.add(tlGood);
        }
        if (tlMiddle != null) {
            tagPages.add(tlMiddle);
        }
        if (tlBad != null) {
            tagPages.add(tlBad);
        }
        // Example: scores 5 and 1 give tagPages [good, bad] and typePages [good, null, bad], so
        // the bad rating lands on pager position 1.
        typePages = new TagsLayout[]{tlGood, tlMiddle, tlBad};
        adapter.setViewList(tagPages);
        pager.setAdapter(adapter);

        // Has an effect only when the current index is not already 0; on a repeated call where 0
        // is already selected, the icons, title and pager position are left as they were.
        setSelection(0);
    }


    /**
     * Uses each TagsLayout itself as the page key, which is why isViewFromObject compares by
     * identity; setViewList must run before the adapter is attached, since getCount reads the
     * list.
     */
    static class TagsPagerAdapter extends PagerAdapter {
        private List<TagsLayout> list;

        public void setViewList(List<TagsLayout> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }


    }

    /**
     * Maps score 5 to 0, 3 to 1 and 1 to 2, and any other score to 0, the good slot.
     */
    public int getIndexByCommentType(int commentType) {
        int index = 0;
        switch (commentType) {
            case 5:
                index = 0;
                break;
            case 3:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * The pager position of a rating's page, or -1 when that rating has no built page.
     */
    private int getPageIndex(int index) {
        return index >= 0 && index < typePages.length ? tagPages.indexOf(typePages[index]) : -1;
    }

    /**
     * 设置选中状态，并显示对应的标签, 0 为好评， 1为中评， 2为差评
     */
    public void setSelection(int index) {
        // Reselecting the current index does nothing, so the tag checks on that page survive a
        // repeated tap on the same icon.
        if (currentIndex != index) {
            currentIndex = index;
            int page = getPageIndex(index);
            // Hides the whole pager when the chosen rating has no page, for example index 1 when
            // the list had no score-3 model.
            pager.setVisibility(page >= 0 ? View.VISIBLE : View.GONE);
            if (page >= 0) {
                pager.setCurrentItem(page, false);
                // Unchecks every tag on the page being switched to, so tags picked under one
                // rating do not carry over to another.
                tagPages.get(page).reset();
            }

            switch (index) {
                // Any index other than 1 or 2 falls through to the good state.
                default:
                case 0:
                    ctvGood.setSelected(true);
                    ctvMiddle.setSelected(false);
                    ctvBad.setSelected(false);
                    tvCommentTitle.setText("满意");
                    break;
                case 1:
                    ctvGood.setSelected(false);
                    ctvMiddle.setSelected(true);
                    tvCommentTitle.setText("一般");
                    ctvBad.setSelected(false);
                    break;
                case 2:
                    ctvGood.setSelected(false);
                    ctvMiddle.setSelected(false);
                    ctvBad.setSelected(true);
                    tvCommentTitle.setText("差");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The event is posted even when setSelection made no change because that icon was already
        // selected.
        int id = v.getId();
        if (id == R.id.ctv_good) {
            setSelection(0);
            EventManager.get().post(new TypeChangeEvent(5));
        } else if (id == R.id.ctv_middle) {
            setSelection(1);
            EventManager.get().post(new TypeChangeEvent(3));
        } else if (id == R.id.ctv_bad) {
            setSelection(2);
            EventManager.get().post(new TypeChangeEvent(1));
        }
    }

    /**
     * 获得选中的标签
     */
    @NonNull
    public List<CommentTag> getSelectedTags() {
        // Returns an empty list when the selected type has no built page, for example when no
        // pages were built. Otherwise that type's page supplies the tags.
        int page = getPageIndex(currentIndex);
        return page < 0 ? new ArrayList<>() : tagPages.get(page).getSelectedTags();
    }

    /**
     * 获得评价的类型，好评差评或中评
     *
     * @return 好评为5，中评为3，差评为1
     */
    @CommentTypeConstraint
    public int getCommentType() {
        // Passes the raw index, which is -1 until a selection has been made.
        return CommentTypes.get(currentIndex);
    }

    public interface ChangeCommentTypeCheckHandler {
        /**
         * 自定义模式切换校验
         *
         * @return 返回false时不允许切换的此types
         */
        boolean canChange(int type);
    }
}
