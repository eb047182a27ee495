/*
 * Base class for events, holding a mutable integer type code that defaults to 0.
 */
package com.brimetia.qidu.event

open class EventBase(var type: Int = 0)
