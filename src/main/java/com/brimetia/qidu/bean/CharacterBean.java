/*
 * A bean with no members; ChatEventsTest builds one as an EventAiCreate payload.
 */
package com.brimetia.qidu.bean;

public class CharacterBean {
}
