/*
 * Mutable holder for a page name, an action code (default 0), an event ID and an attribute map.
 */
package com.bralavia.ptl.impl.umeng.model

data class EventInfo(
        var pageName: String?,
        var pageAction: Int = 0,
        var eventID: String?,
        var actionInfo: Map<String, Any>?)
