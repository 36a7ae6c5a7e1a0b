/*
 * Turns a tap on a pay-list row into a page request. The row's PayAction supplies the action code,
 * and a JSON object holding the game id from GameState goes with it to the fragment's
 * openByServerUrlId.
 */
package cn.fendedex.sdk.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.sdk.activity.list.PayAction;
import cn.fendedex.sdk.core.GameState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PayItemClickListener implements AdapterView.OnItemClickListener {

    final PayIndexFragment fragment;
    final List items;

    PayItemClickListener(PayIndexFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes directly into items, so the list must match the adapter's row order.
        PayAction action = (PayAction) items.get(position);
        JSONObject params = new JSONObject();
        try {
            params.put("gameId", GameState.gameParams.getGameId());
        } catch (JSONException e) {
            Log.e("SdkPayActivity", "增加访问参数失败");
        }

        fragment.openByServerUrlId(action.getActionCode(), params);
    }
}
