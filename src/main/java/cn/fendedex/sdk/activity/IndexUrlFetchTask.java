package cn.fendedex.sdk.activity;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.init.InitController;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class IndexUrlFetchTask implements Runnable
{
    final PayIndexFragment fragment;
    final String requestName;
    final JSONObject params;

    IndexUrlFetchTask(PayIndexFragment payindexfragment, String s, JSONObject jsonobject)
    {
        fragment = payindexfragment;
        requestName = s;
        params = jsonobject;
    }

    public final void run()
    {
        SdkResponse sdkresponse = InitController.getServerUrl(requestName, "");
        try
        {
            if(sdkresponse != null)
            {
                if(!sdkresponse.isSuccess())
                {
                    SdkHelper.showToast(sdkresponse.getMessage());
                    return;
                }
                JSONObject data = sdkresponse.getData();
                if(data != null)
                {
                    // getString throws JSONException when "url" is absent. That exception is only
                    // printed, so no toast is shown.
                    String pageUrl = data.getString("url");
                    if(!StringUtils.isEmpty(pageUrl))
                    {
                        String url = pageUrl;
                        if(params != null)
                        {
                            // The separator depends on whether a query already exists: a.html?x=1
                            // becomes a.html?x=1&params=..., and a.html becomes a.html?params=...
                            if(pageUrl.contains("?"))
                            {
                                url = (new StringBuilder()).append(pageUrl).append("&").toString();
                            } else
                            {
                                url = (new StringBuilder()).append(pageUrl).append("?").toString();
                            }
                            url = (new StringBuilder()).append(url).append("params").append("=").append(params.toString()).toString();
                        }
                        ((SdkPayActivity)fragment.getActivity()).openWebPage(url, false);
                        return;
                    }
                }
            }
            SdkHelper.showToast("");
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
        }
    }
}
