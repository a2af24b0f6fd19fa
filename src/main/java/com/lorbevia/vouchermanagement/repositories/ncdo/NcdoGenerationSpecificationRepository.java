package com.lorbevia.vouchermanagement.repositories.ncdo;

import com.lorbevia.vouchermanagement.api.entities.GenerationSpecification;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoGenerationSpecification;

import java.math.BigInteger;

/**
 * Loads GenerationSpecification objects from the object store; call it in a persistence context.
 */
public class NcdoGenerationSpecificationRepository {
    public GenerationSpecification loadGenerationSpecification(BigInteger id) {
        return new NcdoGenerationSpecification(id);
    }
}
