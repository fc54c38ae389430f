package type

/** The custom scalar types, under the name the imports here give them (the one enum is app.filter.CustomScalarType). */
typealias HasuraType = app.filter.CustomScalarType
