package logprinter;

/**
 * Logger's settings, returned by Logger.init.
 */
public class Settings {
}
