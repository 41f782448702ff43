/*
 * Property types a search can filter on, named exactly as requested.
 */
package business;

public enum Kind {
	House, Flat
}
