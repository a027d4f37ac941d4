/*
 * Sends one analytics record to Umeng's MobclickAgent, choosing a custom event or a page start or
 * end from the params, then replies success.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.TrackEventParam
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计
 */
class TrackEventExecute : BaseProtocolInstance<TrackEventParam>() {
    /**
     * eventType 0 is a page event (pageAction 0 start, otherwise end); any other eventType is a
     * custom event eventID with actionInfo.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TrackEventParam?) {
        val info = params?.eventInfo
        // A missing params or eventInfo is an argument error, and nothing is recorded.
        if (info == null) {
            failArgError(callback)
            return
        }
        // Example: eventType 2 records eventID with actionInfo; eventType 0 with pageAction 1 ends
        // the page pageName.
        if (params.eventType != 0) {
            MobclickAgent.onEventObject(PtlApplication.context, info.eventID, info.actionInfo)
        } else if (info.pageAction == 0) {
            MobclickAgent.onPageStart(info.pageName)
        } else {
            MobclickAgent.onPageEnd(info.pageName)
        }
        success(callback)
    }
}
