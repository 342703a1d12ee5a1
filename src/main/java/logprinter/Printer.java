package logprinter;

/**
 * What Logger hands out for tagged logging.
 */
public interface Printer {
}
