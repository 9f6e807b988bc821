// Stands in for Firebase Remote Config's ConfigFetchHandler.FetchResponse (not served): the result a fetch hands on.
package results

class FetchResult
