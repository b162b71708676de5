/*
 * A class with no members; a granted PermissionResultHandler keeps one on the host.
 */
package app.permissions

class PermissionRequest
