package app.viewmodel.factory;

/**
 * Entry point of a view-model component to its view-model providers; the component implements it.
 * Empty marker interface with no members: the factory reads the providers as the component's fields.
 */
public interface ViewModelMapEntryPoint {
}
