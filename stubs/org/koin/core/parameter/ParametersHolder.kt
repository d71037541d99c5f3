// Koin 2.1.6 (the served line whose DSL the app's modules use) names its parameters DefinitionParameters;
// the app's definitions also use the later name ParametersHolder for the same type.
package org.koin.core.parameter

typealias ParametersHolder = DefinitionParameters
