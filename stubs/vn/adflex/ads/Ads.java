// Stand-in for the Adflex ad type that its listener is told about.
package vn.adflex.ads;

public interface Ads {
}
