/*
 * Declares an interface adding no members beyond those SettingsSource declares.
 */
package WelmeTec;

public interface ConnectionInfo extends SettingsSource {
}
