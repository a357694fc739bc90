// Stand-in for an Adflex ad request.
package vn.adflex.ads;

public class AdsRequest {
}
