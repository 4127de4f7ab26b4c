/*
 * Empty marker type for the admins that AdminFactory creates and caches.
 */
package com.brabelor.uco.clear.admin;

public interface IAdmin {

}
