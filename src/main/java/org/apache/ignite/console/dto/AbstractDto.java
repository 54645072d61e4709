package org.apache.ignite.console.dto;

import java.util.UUID;

/**
 * Base class for DTO with ID.
 */
public abstract class AbstractDto {
    /** */
    private UUID id;

    /**
     * Default constructor.
     */
    protected AbstractDto() {
        // No-op.
    }

    /**
     * @param id ID.
     */
    protected AbstractDto(UUID id) {
        this.id = id;
    }

    /** */
    public UUID getId() {
        return id;
    }

    /** */
    public void setId(UUID id) {
        this.id = id;
    }
}
