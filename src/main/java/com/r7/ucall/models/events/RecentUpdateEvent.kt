/*
 * Empty class whose instances carry no data, only their type.
 */
package com.r7.ucall.models.events

class RecentUpdateEvent
