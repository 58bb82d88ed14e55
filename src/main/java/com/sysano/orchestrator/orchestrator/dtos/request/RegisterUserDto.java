/*
 * Carries the identity and affiliation details of a user being registered, as plain fields with a
 * constructor, getters and setters; Jackson skips unknown JSON properties when it reads one.
 */
package com.sysano.orchestrator.orchestrator.dtos.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterUserDto {
    /**
     * These fields have package access, and Jackson detects only public fields by default, so it
     * reaches them through the getters and setters below.
     */
    Long ID;
    String name;
    String lastName;
    String workPosition;
    String institution;




    public RegisterUserDto(Long ID, String name, String lastName, String workPosition, String institution) {
        this.ID = ID;
        this.name = name;
        this.lastName = lastName;
        this.workPosition = workPosition;
        this.institution = institution;
    }

    public Long getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public String getInstitution() {
        return institution;
    }

    public void setID(final Long ID) {
        this.ID = ID;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setWorkPosition(final String workPosition) {
        this.workPosition = workPosition;
    }

    public void setInstitution(final String institution) {
        this.institution = institution;
    }

    /**
     * Jackson needs this constructor to create an instance before it applies the setters, because
     * the five-argument constructor has no creator annotation.
     */
    public RegisterUserDto() {}
}
