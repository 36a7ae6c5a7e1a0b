/*
 * Feeds a ViewPager from an in-memory list of page views. addView appends a page and returns its
 * index, and the pager then calls instantiateItem to attach that view and destroyItem to detach
 * it. The page object is the view itself, so isViewFromObject compares identity and
 * getItemPosition reports the list index.
 */
package cn.fendedex.sdk.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class CardPagerAdapter extends PagerAdapter
{
    final PayCardFragment fragment;
    private ArrayList views;

    CardPagerAdapter(PayCardFragment cardFragment)
    {
        super();
        fragment = cardFragment;
        views = new ArrayList();
    }

    public final int addView(View view)
    {
        int i = views.size();
        views.add(i, view);
        return i;
    }

    /**
     * An index outside 0..size-1 returns null instead of throwing.
     */
    public final View getView(int i)
    {
        if(i >= views.size() || i < 0)
        {
            return null;
        } else
        {
            return (View)views.get(i);
        }
    }

    /**
     * Detaching keeps the view in the list, so instantiateItem can attach the same view again
     * later.
     */
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)views.get(i));
    }

    public final int getCount()
    {
        return views.size();
    }

    /**
     * A view no longer in the list maps to POSITION_NONE, which makes the pager drop it on the
     * next notifyDataSetChanged.
     */
    public final int getItemPosition(Object obj)
    {
        int i = views.indexOf(obj);
        if(i == -1)
        {
            i = POSITION_NONE;
        }
        return i;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        View view = (View)views.get(i);
        viewgroup.addView(view);
        return view;
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
