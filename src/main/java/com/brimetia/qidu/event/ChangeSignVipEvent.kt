/*
 * An event class with no fields, constructor arguments or members.
 */
package com.brimetia.qidu.event

class ChangeSignVipEvent
