/*
 * Wraps an EventInfo with an integer event type, which defaults to 0.
 */
package com.bralavia.ptl.impl.umeng.model

data class TrackEventParam(
        var eventType: Int = 0,
        var eventInfo: EventInfo?)
