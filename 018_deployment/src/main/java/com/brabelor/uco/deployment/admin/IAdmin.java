/*
 * Marker type for the admin objects that AdminFactory stores and returns.
 */
package com.brabelor.uco.deployment.admin;

public interface IAdmin {
}
