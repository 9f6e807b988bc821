package metrics

/**
 * One performance metric to send: exactly one of a trace, a network request or gauges.
 */
class MetricRecord {
    var traceData: TraceData? = null
        private set
    var httpData: HttpData? = null
        private set
    var gaugeData: GaugeData? = null
        private set

    /**
     * Builds a record; the record is copied before the first write after it was handed out.
     */
    class Builder {
        var instance = MetricRecord()
            private set
        private var shared = false

        fun prepareWrite() {
            if (shared) {
                instance = instance.copy()
                shared = false
            }
        }

        fun build(): MetricRecord {
            shared = true
            return instance
        }
    }

    private fun copy() = MetricRecord().also {
        it.traceData = traceData
        it.httpData = httpData
        it.gaugeData = gaugeData
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()

        @JvmStatic
        fun setTraceData(record: MetricRecord, data: TraceData?) {
            record.traceData = data
        }

        @JvmStatic
        fun setHttpData(record: MetricRecord, data: HttpData?) {
            record.httpData = data
        }

        @JvmStatic
        fun setGaugeData(record: MetricRecord, data: GaugeData?) {
            record.gaugeData = data
        }
    }
}
