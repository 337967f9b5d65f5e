/*
 * Carries a nullable single-organization flag, so receivers must also handle null.
 */
package com.r7.ucall.models.events

data class FeaturesSingleOrganizationEvent (val isSingleOrganization: Boolean?)
