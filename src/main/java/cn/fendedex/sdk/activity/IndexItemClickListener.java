package cn.fendedex.sdk.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.sdk.activity.list.PayAction;
import cn.fendedex.sdk.core.GameState;

import java.util.List;

final class IndexItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final PayIndexFragment fragment;
    final List channels;

    IndexItemClickListener(PayIndexFragment payindexfragment, List list)
    {
        super();
        fragment = payindexfragment;
        channels = list;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // parseInt throws NumberFormatException when the action code is not a plain integer.
        int channelId = Integer.parseInt(((PayAction)channels.get(i)).getActionCode());
        GameState.payOrder.setChannelId(channelId);
        if(channelId == 21)
        {
            PayCardFragment cardFragment = new PayCardFragment();
            // Each new fragment replaces the content of the container with id 8868001 and is added
            // to the back stack, so the back listeners pop back to this screen.
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(8868001, cardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else
        if(channelId == 99)
        {
            PayCouponFragment couponFragment = new PayCouponFragment();
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(8868001, couponFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else
        if(GameState.payOrder.getAmount() <= 0.0D)
        {
            PayAmountFragment amountFragment = new PayAmountFragment();
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(8868001, amountFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        } else
        {
            ((SdkPayActivity)fragment.getActivity()).startPay(GameState.payOrder);
            return;
        }
    }
}
